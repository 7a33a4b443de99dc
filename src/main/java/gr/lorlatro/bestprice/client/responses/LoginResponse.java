/*
 * Response wrapper whose data field carries the user returned on login.
 */
package gr.lorlatro.bestprice.client.responses;

public class LoginResponse
{

	public final ShortUser data;

	public LoginResponse(ShortUser data)
	{
		this.data = data;
	}
}
