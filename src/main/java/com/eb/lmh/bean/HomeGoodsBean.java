package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of the home goods list of a category; its items have the short video item's shape.
 */
public class HomeGoodsBean extends BaseBean<List<FindShortVideoBean>> {
}
