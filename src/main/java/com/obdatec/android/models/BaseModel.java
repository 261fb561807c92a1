package com.obdatec.android.models;

/**
 * 数据模型顶层类。
 */
public abstract class BaseModel {
}
