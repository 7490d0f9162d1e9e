/*
 * An empty class with no fields or methods, declared in the car-loan package.
 */
package com.fennoria.p2p.tnp2p.activity.product.rongchebao;

public class RongchebaoPlaceholder
{
}
