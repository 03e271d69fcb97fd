/*
 * Receives Commplatform's SKU list, rebuilds ProductCache.products from it and sends the list to
 * the notifier as JSON; on a non-zero code or null result the cache is left unchanged and the
 * notifier gets error -1.
 */
package com.dorribex.jo.intoch;

import android.util.Log;

import com.ixlavik.single.pack.notifier.Notifier;
import com.dorribex.jo.intoch.entity.ProductInfo;
import com.s1.lib.config.DebugConfig;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.SkuDetail;

import java.util.ArrayList;
import java.util.List;

final class SkuDetailsCallback extends CallbackListener
{
    final Notifier notifier;

    SkuDetailsCallback(final Notifier notifier)
    {
        this.notifier = notifier;
    }

    @Override
    public final void callback(int errorCode, Object result)
    {
        List<SkuDetail> skuList = (List<SkuDetail>) result;
        if (errorCode == 0 && skuList != null) // success
        {
            // A fresh list replaces the cache rather than appending, so products dropped by the
            // platform disappear; an empty SKU list leaves an empty cache, which queryProducts
            // treats as not loaded.
            ProductCache.products = new ArrayList<ProductInfo>();
            for (SkuDetail sku : skuList)
            {
                ProductInfo product = new ProductInfo();
                product.productId = sku.productId;
                // price_amount goes to amount, used for charging and the JSON price field, while
                // the display string price goes to priceDesc.
                product.amount = sku.price_amount;
                product.priceDesc = sku.price;
                product.currency = sku.price_currency_code;
                product.title = sku.title;
                product.description = sku.description;
                ProductCache.products.add(product);
            }
            List<ProductInfo> list = new ArrayList<ProductInfo>();
            list.addAll(ProductCache.products);
            if (notifier != null)
            {
                notifier.onNotify(ProductCache.toJson(list));
            }
        }
        else
        {
            String msg = "synProductsInfo failed errorCode:" + errorCode;
            if (DebugConfig.debug)
            {
                Log.e("InTouchProducts", msg);
            }
            if (notifier != null)
            {
                notifier.onError(-1, "get product list failed");
            }
        }
    }
}
