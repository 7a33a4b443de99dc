/*
 * Response wrapper whose data field holds a list of short product entries.
 */
package gr.lorlatro.bestprice.client.responses;

import java.util.ArrayList;

public class ProductsResponse
{

	public final ArrayList<ShortProduct> data;

	public ProductsResponse(ArrayList<ShortProduct> data)
	{
		this.data = data;
	}
}
