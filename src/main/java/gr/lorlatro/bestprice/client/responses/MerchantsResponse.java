/*
 * Response wrapper whose data field holds a list of short merchant entries.
 */
package gr.lorlatro.bestprice.client.responses;

import java.util.ArrayList;

public class MerchantsResponse
{

	public final ArrayList<ShortMerchant> data;
	
	public MerchantsResponse(ArrayList<ShortMerchant> data)
	{
		this.data = data;
	}
}
