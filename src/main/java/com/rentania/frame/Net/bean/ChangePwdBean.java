/*
 * Adds no members; it has exactly what BaseBean declares.
 */
package com.rentania.frame.Net.bean;

public class ChangePwdBean extends BaseBean {
}
