package com.eb.lmh.bean;

/**
 * Reply of client/order/getOrderCount: how many orders the chosen cart ids split into.
 */
public class OrderCountBean extends BaseBean<String> {
}
