/*
 * Decides whether a menu category or product matches a search query, for use as a Commons
 * Collections predicate. With no query set, every object passes. For a category it removes the
 * non-matching products from the category's own product list and keeps the category only if some
 * products remain, so the category data is changed in place.
 */
package com.dorrivik.lekste.util;

import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;

public class MenuFilter implements Predicate {

    private String mQuery;

    @Override
    public boolean evaluate(Object object) {
        boolean result = true;

        if (!StringUtils.isEmpty(mQuery)) {

            // filter products in categories
            if (object instanceof ProductCategory) {

                ProductCategory category = (ProductCategory) object;

                List<Product> products = category.getProducts();
                Iterator<Product> iterator = products.iterator();

                while (iterator.hasNext()) {
                    Product product = iterator.next();

                    // A product stays if its name holds every word of the query in any order, or
                    // its description holds the whole query; for the query "red soup", the name
                    // "Soup, red" matches, but a description needs the text "red soup".
                    if (!contains(product.getName(), mQuery) && !containsPhrase(product.getDescription(), mQuery)) {
                        iterator.remove();
                    }
                }

                // if we don't have any products category should be marked as not result of the search
                result = products.size() > 0;

                // filter products
            } else if (object instanceof Product) {
                Product product = (Product) object;
                result = contains(product.getName(), mQuery) || containsPhrase(product.getDescription(), mQuery);
            } else {
                // While a query is set, objects of any other type never match.
                result = false;
            }

        }

        return result;
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    private boolean contains(String which, String what) {
        // Splitting on a single space means two spaces in a row give an empty keyword, which every
        // name contains.
        String[] keywordsList = what.split(" ");

        for (String keyword : keywordsList) {
            if (!containsPhrase(which, keyword)) {
                return false;
            }
        }

        return true;
    }

    private boolean containsPhrase(String which, String what) {
        // Case is ignored on both sides; only the searched text is trimmed.
        return which.toLowerCase().contains(what.toLowerCase().trim());
    }
}
