/*
 * Stores one merchant's offer for a product, filled by Gson: the shop's identity, its links,
 * rating, price and locations. A few getters derive values instead of returning fields as stored.
 * These are the joined item link, the whole-number rating, the parsed and formatted price, and a
 * marker id built from the merchant id.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

import gr.lorlatro.bestprice.BestpriceApplication;

public class ShortMerchant
{

	@SerializedName("price")
	private String price;

	@SerializedName("id")
	private int id;

	@SerializedName("name")
	private String name;

	@SerializedName("logo")
	private String logo;

	@SerializedName("url")
	private String url;

	@SerializedName("itemUrl")
	private String itemUrl;

	@SerializedName("certType")
	private int certType;

	@SerializedName("rating")
	private float rating;

	/**
	 * An array of the merchant's locations; it may be null when the JSON omits it.
	 */
	@SerializedName("location")
	private MerchantLocation[] location;

	@SerializedName("itemId")
	private String itemId;

	@SerializedName("itemTitle")
	private String itemTitle;

	public ShortMerchant(int id, String name, String logo, String url, String itemUrl, int certType, float rating, String price, MerchantLocation[] location, String itemId, String productName)
	{
		this.id = id;
		this.name = name;
		this.logo = logo;
		this.url = url;
		this.itemUrl = itemUrl;
		this.certType = certType;
		this.rating = rating;
		this.price = price;
		this.location = location;
		this.itemId = itemId;
		// The productName argument fills itemTitle, which the JSON key itemTitle also fills.
		this.itemTitle = productName;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLogo()
	{
		return logo;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getItemUrl()
	{
		// Joins the shop url and the item path with a slash, so "shop" and "p/5" give "shop/p/5".
		// A null itemUrl returns the shop url alone.
		return itemUrl != null ? url + "/" + itemUrl : url;
	}

	public void setItemUrl(String itemUrl)
	{
		this.itemUrl = itemUrl;
	}

	public int getCertType()
	{
		return certType;
	}

	public void setCertType(int certType)
	{
		this.certType = certType;
	}

	public int getRating()
	{
		// The stored float is truncated toward zero, so 4.7 gives 4.
		return (int) rating;
	}

	public void setRating(int rating)
	{
		this.rating = rating;
	}

	public String getPrice()
	{
		return price;
	}

	public Long getPriceLong()
	{
		// Falls back to 0 when price is null or not a whole number, since Long.valueOf then throws
		// and the catch leaves this default. For example, "12.50" gives 0 and "1250" gives 1250.
		Long pr = Long.parseLong("0");
		try
		{
			pr = Long.valueOf(price);
		}
		catch (Exception e)
		{
		}
		return pr;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getPriceString()
	{
		// The raw price string goes straight to the application's formatter, which is not the
		// parsed long.
		return BestpriceApplication.formatPrice(price);
	}

	public MerchantLocation[] getMerchantLocation()
	{
		return location;
	}

	public void setMerchantLocation(MerchantLocation[] location)
	{
		this.location = location;
	}

	public String getMarkerId()
	{
		// Builds an id string from the merchant id, so id 12 gives "marker12".
		return "marker" + String.valueOf(id);
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public String getItemTitle()
	{
		return itemTitle;
	}

	public void setItemTitle(String productName)
	{
		this.itemTitle = productName;
	}

}
