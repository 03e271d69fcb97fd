/*
 * Holds the product list from Commplatform's SKU details in a static field that SkuDetailsCallback
 * fills. queryProducts hands the list to a notifier as a JSON array, fetching it first if needed,
 * and findProduct serves single lookups for the payment flow; until a fetch succeeds, lookups
 * return null.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.single.pack.notifier.Notifier;
import com.dorribex.jo.intoch.entity.ProductInfo;
import com.sdk.commplatform.Commplatform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductCache
{
    private static final String TAG = "InTouchProducts";

    // cached product list, filled from getSkuDetails
    static List<ProductInfo> products;

    public static void queryProducts(final Context context, final Notifier notifier)
    {
        // Null and empty both count as not loaded, so an empty SKU list from the platform is
        // fetched again on every call.
        if (products == null || products.isEmpty())
        {
            Commplatform.getInstance().getSkuDetails(context, new SkuDetailsCallback(notifier));
            return;
        }
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        list.addAll(products);
        if (notifier != null)
        {
            notifier.onNotify(toJson(list));
        }
    }

    /**
     * Each product goes at the next index; one that throws is skipped without advancing the index,
     * so the array has no gaps.
     */
    static String toJson(final List<ProductInfo> productList)
    {
        JSONArray array = new JSONArray();
        int i = 0;
        Iterator<ProductInfo> iterator = productList.iterator();
        while (true)
        {
            if (!iterator.hasNext())
            {
                break;
            }
            ProductInfo product = iterator.next();
            try
            {
                JSONObject object = new JSONObject();
                object.put("productId", product.productId);
                object.put("price", product.amount);
                object.put("priceDesc", product.priceDesc);
                object.put("priceCurrencyCode", product.currency);
                object.put("title", product.title);
                object.put("description", product.description);
                array.put(i, object);
                i += 1;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Matches ignoring case. A loaded list ends with null on no match; only an unloaded one starts
     * a fetch, whose result comes too late for this call.
     */
    public static ProductInfo findProduct(final Activity activity, final String productId)
    {
        if (products != null)
        {
            Iterator<ProductInfo> iter = products.iterator();
            while (iter.hasNext())
            {
                ProductInfo product = iter.next();
                if (product.productId.equalsIgnoreCase(productId))
                {
                    return product;
                }
            }
            return null;
        }
        queryProducts(activity, null);
        return null;
    }
}
