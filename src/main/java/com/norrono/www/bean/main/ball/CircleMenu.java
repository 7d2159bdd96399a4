/*
 * A Menu that adds no fields and no behaviour of its own.
 */
package com.norrono.www.bean.main.ball;

public class CircleMenu extends Menu {
}
