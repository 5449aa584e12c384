/*
 * Empty base class that declares no fields or methods.
 */
package com.eb.baselibrary.bean;

public class BaseBean {
}
