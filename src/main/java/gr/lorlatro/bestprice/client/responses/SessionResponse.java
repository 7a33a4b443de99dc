/*
 * Response that carries only a session identifier, in its sid field.
 */
package gr.lorlatro.bestprice.client.responses;

public class SessionResponse
{

	public final String sid;

	public SessionResponse(String sid)
	{
		this.sid = sid;
	}

}
