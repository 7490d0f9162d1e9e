/*
 * Wraps a ProductJsonModel as the body of a BaseJsonModel response.
 */
package com.fennoria.p2p.tnp2p.model;

/**      
 * 类描述：产品接口返回Model
 */
public class ProductJsonBodyModel extends BaseJsonModel {
	public ProductJsonModel body;

}
