/*
 * Response wrapper whose data field carries one merchant's full details.
 */
package gr.lorlatro.bestprice.client.responses;

public class MerchantResponse
{

	public final FullMerchant data;

	public MerchantResponse(FullMerchant data)
	{
		this.data = data;
	}
}
