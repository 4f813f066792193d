/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ChangeAccountBean {
}
