/*
 * An empty class with no fields or methods, only the default constructor.
 */
package cn.symenex.dealer.drugdealer.domain;

public class Update {
}
