/*
 * Generic holder for four values of independent types, fixed in the constructor and read through
 * public final fields.
 */
package com.jd.dh.app.utils;

public class Quad<F,S,T,K>{
    public final F first;
    public final S second;
    public final T third;
    public final K fourth;
    public Quad(F first, S second,T third,K fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
