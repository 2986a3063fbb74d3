/*
 * An empty class with no fields or methods.
 */
package com.veldania.souyue.share;

public class SRPShareMenu {
}
