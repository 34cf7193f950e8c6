package com.jd.andcomm.ext;

/**
 * One instance, made by create on the first get.
 *
 * @param <T> the instance type
 * @param <P> the argument create takes
 */
public abstract class Singleton<T, P> {

    private volatile T instance;

    protected abstract T create(P p);

    /**
     * Only the first call's p reaches create; later arguments are ignored, and a null result means
     * the next get calls create again.
     */
    public final T get(P p) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create(p);
                }
            }
        }
        return instance;
    }
}
