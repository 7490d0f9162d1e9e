/*
 * Generic envelope: BaseJsonModel fields plus a body of any type T.
 */
package com.fennoria.p2p.tnp2p.model;

public class BaseJsonBodyModel<T> extends BaseJsonModel {

    public T body;

}
