/*
 * Mutable box for one value of any type; the no-argument constructor leaves it null.
 */
package com.jd.dh.app.utils;

public class ValueHolder<F>{
    public F value;
    public ValueHolder(F value){
        this.value=value;
    }
    public ValueHolder(){}
}
