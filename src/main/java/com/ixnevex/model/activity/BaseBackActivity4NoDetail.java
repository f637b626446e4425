package com.ixnevex.model.activity;

/**
 * The back-titled screen base for screens that are not content details: the same as BaseBackActivity.
 */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {
}
