/*
 * Base class that stores the Context supplied at construction in a package-private field.
 */
package com.obdatec.android.services;

import android.content.Context;

/**
 * Service基类
 */
public abstract class BaseService {
    Context ctx;


    public BaseService(Context ctx){
        this.ctx = ctx;
    }
}
