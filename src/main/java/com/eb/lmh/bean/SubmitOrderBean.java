package com.eb.lmh.bean;

/**
 * Reply of the order submit and Alipay calls: data is the order number (or the Alipay order
 * string).
 */
public class SubmitOrderBean extends BaseBean<String> {
}
