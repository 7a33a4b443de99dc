/*
 * Response wrapper whose data field carries one product's full details.
 */
package gr.lorlatro.bestprice.client.responses;

public class ProductResponse
{

	public final FullProduct data;

	public ProductResponse(FullProduct data)
	{
		this.data = data;
	}
}
