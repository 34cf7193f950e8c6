package jd.cdyjy.jimcore.core.dblib.entity;

import java.io.Serializable;

/**
 * Base of the core's table rows: the row id ("_id").
 */
public class TbBase implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
}
