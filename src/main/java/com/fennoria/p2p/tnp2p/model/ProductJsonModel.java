/*
 * Holds the product list carried in a product response body.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**      
 * 类描述：产品接口返回body Model
 */
public class ProductJsonModel {
	public ArrayList<ProductModel> products;
}
