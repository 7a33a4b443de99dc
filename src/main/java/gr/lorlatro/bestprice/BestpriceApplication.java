/*
 * Application singleton that holds the app's shared in-memory state: the category tree with an
 * id-to-title lookup, the current product list and the favorite products, plus the login flag and
 * a refresh flag read by fragments. At startup onCreate starts crash reporting, installs the
 * database helper, creates the lists and restores the login state from preferences. Favorites are
 * mirrored into the database: addProducts rewrites the whole stored set through saveFavorites,
 * while updateFavorite changes one row and the list. User details and the session id live in
 * preferences, written by saveUser and read back by getSavedUser and getSessionId. The static
 * formatPrice helpers turn a price in hundredths into a comma-decimal string with the currency
 * suffix.
 */
package gr.lorlatro.bestprice;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import com.splunk.mint.Mint;

import eu.gedapps.GedApplication;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;
import gr.lorlatro.bestprice.client.responses.FullProduct;
import gr.lorlatro.bestprice.client.responses.ShortCategory;
import gr.lorlatro.bestprice.client.responses.ShortCategorySub;
import gr.lorlatro.bestprice.client.responses.ShortProduct;
import gr.lorlatro.bestprice.client.responses.ShortUser;

import java.util.ArrayList;
import java.util.Iterator;

public class BestpriceApplication extends GedApplication implements SharedPreferences.OnSharedPreferenceChangeListener
{
    protected String lastError;

    /**
     * Top-level categories, each carrying its nested subcategories; rebuilt by setCategories and
     * searched by findSubCategories.
     */
    private ArrayList<ShortCategorySub> categories;

    private ArrayList<ShortProduct> products;

    /**
     * Favorite products in memory; addProducts and updateFavorite change it, saveFavorites writes
     * it to the database, and saveUser(null) empties it without touching the database.
     */
    private ArrayList<ShortProduct> favoriteProducts;

    /**
     * Maps every category id at any depth to its title; filled alongside categories by
     * setCategories and cacheCategoryTitles.
     */
    private SparseArray<String> categoryTitles;

    /**
     * True once a saved user is found at startup or saveUser gets a user; false after
     * saveUser(null).
     */
    protected boolean loggedIn = false;

    /**
     * indicates whether the selected products in the fragments already
     * displayed, are still valid
     */
    public boolean refreshNeeded = true;

    public BestpriceApplication()
    {
    }

    /**
     * Returns the inherited instance field cast to this class; the static formatPrice helpers call
     * it to read string resources.
     */
    public static synchronized BestpriceApplication getInstance()
    {
        return (BestpriceApplication) instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Starts the Splunk Mint session with the key from AppConstants, right after the base
        // class setup.
        Mint.initAndStartSession(this, AppConstants.apiKey);

        setDBHelper(new BestpriceDbHelper(this));

        // The lists must exist before the login check below, because saveUser(null) clears
        // favoriteProducts.
        categories = new ArrayList<ShortCategorySub>();
        products = new ArrayList<ShortProduct>();
        favoriteProducts = new ArrayList<ShortProduct>();
        categoryTitles = new SparseArray<String>();

        // The returned queue is not kept here.
        getRequestQueue();

        // getSavedUser finds a user only through a stored member-since value, and that marks the
        // app as logged in; otherwise saveUser(null) resets the stored user fields and favorites
        // so the state starts logged out.
        if (getSavedUser() != null)
        {
            loggedIn = true;
        }
        else
        {
            saveUser(null);
        }

    }

    public ArrayList<ShortCategorySub> getCategories()
    {
        return categories;
    }

    /**
     * Id 0 stands for the root and returns the top-level list itself, not a copy; any other id is
     * looked up anywhere in the tree.
     */
    public ArrayList<ShortCategorySub> getSubCategories(int categoryId)
    {
        if (categoryId == 0)
            return categories;
        else
            return findSubCategories(categoryId, categories);
    }

    /**
     * Depth-first search: each node is compared with categoryId, then its subtree is searched
     * before moving on to the next sibling. A match at this level returns that node's own
     * subcategory list, which may be empty or null. Example with A(1) holding B(2) holding C(3),
     * where C has no subcategories: id 2 returns [C]; id 3 matches C two levels down, its empty or
     * null list is dropped at B and again at A, and the call returns null. A null or empty input
     * list, or an id not in the tree, also returns null.
     */
    public ArrayList<ShortCategorySub> findSubCategories(int categoryId, ArrayList<ShortCategorySub> parentCategories)
    {
        ArrayList<ShortCategorySub> cats = null;
        if (parentCategories != null && !parentCategories.isEmpty())
        {
            Iterator<ShortCategorySub> it = parentCategories.iterator();
            while (it.hasNext())
            {
                ShortCategorySub cat = it.next();
                if (cat.getId() == categoryId)
                {
                    cats = cat.getSubCategories();
                    break;
                }

                cats = findSubCategories(categoryId, cat.getSubCategories());

                if (cats != null && !cats.isEmpty())
                    break;

                // only a non-empty result from a deeper level counts as found
                cats = null;
            }
        }

        return cats;
    }

    /**
     * Replaces the whole tree and the title lookup; null items leaves both empty. Each top
     * category is stored in its ShortCategorySub form, and the titles of all its descendants are
     * cached too; for a duplicate id the title put last wins, since SparseArray.put overwrites.
     */
    public void setCategories(ArrayList<ShortCategory> items)
    {
        categories.clear();
        categoryTitles.clear();
        if (items != null)
        {
            for (ShortCategory c : items)
            {
                categories.add(c.getShortCategorySub());
                categoryTitles.put(c.getId(), c.getTitle());
                cacheCategoryTitles(c.getSubCategories());
            }

        }
    }

    /**
     * Walks the subtree recursively, adding each node's title under its id; null lists at any
     * level are skipped.
     */
    public void cacheCategoryTitles(ArrayList<ShortCategorySub> subCats)
    {
        if (subCats != null)
        {
            for (ShortCategorySub c : subCats)
            {
                categoryTitles.put(c.getId(), c.getTitle());
                if (c.getSubCategories() != null)
                    cacheCategoryTitles(c.getSubCategories());
            }
        }
    }

    public ArrayList<ShortProduct> getProducts()
    {
        return products;
    }

    /**
     * Replaces the contents in place, so callers holding this list see the change. items must not
     * be null: addAll(null) throws NullPointerException after the list has already been cleared.
     */
    public void setProducts(ArrayList<ShortProduct> items)
    {
        products.clear();
        products.addAll(items);
    }

    public ArrayList<ShortProduct> getFavoriteProducts()
    {
        return favoriteProducts;
    }

    /**
     * With append the items go to the end of favorites, duplicates included; otherwise the list
     * ends up holding exactly items, in their order; null items empties it. In each case
     * refreshNeeded is set false first, and the resulting list is rewritten to the database by
     * saveFavorites.
     */
    public void addProducts(ArrayList<ShortProduct> items, boolean append)
    {
        // disable refreshing of the fragments for all changes till now
        refreshNeeded = false;

        if (items != null)
        {
            if (append)
            {
                favoriteProducts.addAll(items);
            }
            else
            {
                if (favoriteProducts.size() > 0)
                {
                    int i, k, nl;
                    ArrayList<ShortProduct> trash = new ArrayList<ShortProduct>();
                    nl = k = 0;
                    for (i = 0; i <= favoriteProducts.size(); i++)
                    {
                        for (int j = 0; j < items.size(); j++)
                        {
                            if (i < favoriteProducts.size()
                                    && items.get(j).getId()
                                            .compareTo(favoriteProducts.get(i).getId()) == 0)
                            {
                                nl = j;
                                k = i;
                                break;
                            }
                        }
                        if (nl > 0)
                            break;
                        k = i;
                    }
                    if (nl > 0)
                    {
                        for (i = 0; i < nl; i++)
                            trash.add(items.get(i));
                        for (i = k; i < favoriteProducts.size(); i++)
                            trash.add(favoriteProducts.get(i));

                        favoriteProducts.clear();
                        favoriteProducts.addAll(items);

                    }
                    favoriteProducts.clear();
                    favoriteProducts.addAll(items);
                }
                else
                    favoriteProducts.addAll(items);
            }
        }
        else
        {
            favoriteProducts.clear();
        }

        saveFavorites();
    }

    public void setLastError(String error)
    {
        // Logged at verbose level under the tag "Error" before being stored.
        Log.v("Error", error);
        lastError = error;
    }

    /**
     * Function to check application's state
     * 
     * @return a boolean true if the app is ready to start sending server
     *         requests, otherwise false
     */
    public boolean isReady()
    {
        return true;
    }

    public void onLoadingChanged(boolean isLoading)
    {
    }

    public String getSessionId()
    {
        // Returns an empty string when no session id is stored, the same value saveUser(null)
        // writes.
        return getPreferences().getString(getString(R.string.preference_sid), "");
    }

    /**
     * Rewrites the stored favorites from the in-memory list: all stored favorites are deleted,
     * each current product id is then saved as a favorite, and the database is closed. Exceptions
     * are caught and dropped, so callers get no signal that the write failed.
     */
    public void saveFavorites()
    {
        try
        {
            BestpriceDbHelper dbHelper = (BestpriceDbHelper) getDBHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.deleteFavorites(db);
            for (ShortProduct p : favoriteProducts)
                dbHelper.saveFavorite(db, p.getId(), true);
            db.close();
        }
        catch (Exception ignore)
        {

        }
    }

    /**
     * Writes one product's flag to the database, then mirrors it in memory. A matching id is
     * removed when unsetting and left as is when setting; an unmatched id is appended in its short
     * form only when setting, so this path never adds a duplicate. refreshNeeded is set true
     * before the try, so it stays true even if the write throws; exceptions are swallowed.
     */
    public void updateFavorite(FullProduct product, boolean setFavorite)
    {
        // enable refreshing of the fragments
        refreshNeeded = true;

        try
        {
            BestpriceDbHelper dbHelper = (BestpriceDbHelper) getDBHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            dbHelper.saveFavorite(db, product.getId(), setFavorite);

            db.close();

            // if found in the list, remove it when unset; otherwise add it when set
            for (int i = 0; i < favoriteProducts.size(); i++)
            {
                ShortProduct fp = favoriteProducts.get(i);
                if (fp.getId().equals(product.getId()))
                {
                    if (!setFavorite)
                    {
                        // remove
                        favoriteProducts.remove(i);
                    }
                    return;
                }
            }

            if (setFavorite)
            {
                favoriteProducts.add(product.getShortProduct());
            }
        }
        catch (Exception ignore)
        {

        }

    }

    public boolean isLoggedIn()
    {
        return loggedIn;
    }

    /**
     * A non-null user stores username, email, member-since and session id and marks the app logged
     * in. Null clears email and member-since, resets the session id to an empty string, empties
     * the in-memory favorites and asks fragments to refresh; the username preference is left as it
     * was.
     */
    public void saveUser(ShortUser user)
    {
        if (user != null)
        {
            setPrefString(getString(R.string.preference_username), user.getUsername());
            setPrefString(getString(R.string.preference_email), user.getEmail());
            setPrefString(getString(R.string.preference_member_since), user.getMemberSince());
            setPrefString(getString(R.string.preference_sid), user.getLoginSession());
            loggedIn = true;
        }
        else
        {
            setPrefString(getString(R.string.preference_email), null);
            setPrefString(getString(R.string.preference_member_since), null);
            setPrefString(getString(R.string.preference_sid), "");
            loggedIn = false;

            // clear all favorites
            favoriteProducts.clear();

            refreshNeeded = true;
        }
    }

    public ShortUser getSavedUser()
    {
        // A user is rebuilt only when a member-since value is stored; username and email may then
        // still be null, and the session id falls back to an empty string.
        if (getPreferences().getString(getString(R.string.preference_member_since), null) != null)
            return new ShortUser(getPreferences().getString(
                    getString(R.string.preference_username), null), getPreferences().getString(
                    getString(R.string.preference_email), null), getPreferences().getString(
                    getString(R.string.preference_member_since), null), getPreferences()
                    .getString(getString(R.string.preference_sid), ""));
        else
            return null;

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key)
    {

    }

    /**
     * Treats price as hundredths, puts a comma before the last two digits and appends the currency
     * string. Examples: 5 gives "0,05", 42 gives "0,42" and 12345 gives "123,45", each followed by
     * the currency; zero or a negative price returns the coming-soon string instead.
     */
    public static String formatPrice(long price)
    {
        String formatted = "";
        if (price > 0)
        {
            formatted = String.valueOf(price);
            try
            {
                if (formatted.length() == 1)
                    formatted = "0,0" + formatted + BestpriceApplication.getInstance().getString(R.string.currency);
                else if (formatted.length() == 2)
                    formatted = "0," + formatted + BestpriceApplication.getInstance().getString(R.string.currency);
                else
                    formatted = formatted.substring(0, formatted.length() - 2) + ","
                            + formatted.substring(formatted.length() - 2)
                            + BestpriceApplication.getInstance().getString(R.string.currency);

            }
            catch (Exception e)
            {
                // On any exception the raw digits get the currency suffix with no comma.
                formatted += BestpriceApplication.getInstance().getString(R.string.currency);
            }
        }
        else
        {
            formatted = BestpriceApplication.getInstance().getString(R.string.coming_soon);
        }

        return formatted;

    }
    
    /**
     * String form of the same rule, applied to the text as given: "007" parses to 7 but is
     * formatted from its three characters as "0,07". Long.parseLong runs outside the try, so null
     * or non-numeric text throws NumberFormatException to the caller; zero or negative text gives
     * the coming-soon string.
     */
    public static String formatPrice(String pr)
    {
        String formatted = "";
        if (Long.parseLong(pr) > 0)
        {
            try
            {
                if (pr.length() == 1)
                    formatted = "0,0" + pr + BestpriceApplication.getInstance().getString(R.string.currency);
                else if (pr.length() == 2)
                    formatted = "0," + pr + BestpriceApplication.getInstance().getString(R.string.currency);
                else
                    formatted = pr.substring(0, pr.length() - 2) + ","
                            + pr.substring(pr.length() - 2)
                            + BestpriceApplication.getInstance().getString(R.string.currency);

            }
            catch (Exception e)
            {
                formatted = pr + BestpriceApplication.getInstance().getString(R.string.currency);
            }
        }
        else
        {
            formatted = BestpriceApplication.getInstance().getString(R.string.coming_soon);
        }

        return formatted;

    }

}
