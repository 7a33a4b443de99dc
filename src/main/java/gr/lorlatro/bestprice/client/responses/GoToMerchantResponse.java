/*
 * Wraps the server's redirect answer for a merchant, and its data holds the target url.
 */
package gr.lorlatro.bestprice.client.responses;

public class GoToMerchantResponse
{

	public final MerchantUrl data;

	public GoToMerchantResponse(MerchantUrl data)
	{
		this.data = data;
	}

	public class MerchantUrl
	{

		public String url;

		public MerchantUrl(String url)
		{
			this.url = url;
		}
	}
}
