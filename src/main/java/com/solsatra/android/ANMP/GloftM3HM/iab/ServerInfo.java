/*
 * Holds the catalogue, orders and debug texts that one billing-server XML document describes, and
 * answers the native side's lookups about them. requestItemsInfo fetches the document
 * asynchronously, and parseFinalServer clears every table before filling it again. Index-based
 * getters find items by category position; the data and icon tables are keyed by item id. The
 * order tables map an order id to its item and to its fields; selectItem picks the order that
 * getProductId then resolves.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import com.solsatra.android.ANMP.GloftM3HM.billing.common.AServerInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The item catalogue and orders the billing server sends, read from its XML:
 * <pre>
 * &lt;store method="..." url="http://host/path?name=value"&gt;
 *   &lt;item id="..." category="..."&gt;
 *     &lt;option name="..." value="..."/&gt;   (any number)
 *     &lt;data&gt;...&lt;/data&gt;                  (item data, in chunks)
 *     &lt;icon&gt;...&lt;/icon&gt;                  (icon data, in chunks)
 *   &lt;/item&gt;
 *   &lt;order id="..." item="..."&gt;
 *     &lt;field name="..." value="..."/&gt;
 *   &lt;/order&gt;
 *   &lt;debug id="..."&gt;...&lt;/debug&gt;
 * &lt;/store&gt;
 * </pre>
 * Item lookups by index take a category ("" for all items) and the index in it.
 */
public final class ServerInfo extends AServerInfo {
    /**
     * Replaced by a new instance on each parse, so a reference held from before a parse keeps the
     * old items.
     */
    BillingCatalog catalog = new BillingCatalog();
    /**
     * The task of the latest catalogue request; a new request overwrites it without cancelling the
     * previous one.
     */
    IABAsyncTask pendingRequest = null;
    private String billingMethod = "";
    private final BillingOptions billingOptions = new BillingOptions();
    private String selectedOrder = null;
    /**
     * Insertion order is kept, so getOrderId returns the order that appears first in the document.
     */
    private final HashMap<String, String> orderItems = new LinkedHashMap<String, String>();
    private final HashMap<String, HashMap<String, String>> orderFields = new HashMap<String, HashMap<String, String>>();
    /**
     * Each list holds one entry per data element in document order; the getters either join all
     * chunks or return a single chunk.
     */
    private final HashMap<String, ArrayList<String>> itemData = new HashMap<String, ArrayList<String>>();
    private final HashMap<String, ArrayList<String>> iconData = new HashMap<String, ArrayList<String>>();
    /**
     * Insertion order is kept, so the first, second and third debug getters follow the document
     * order of the debug elements.
     */
    private final HashMap<String, String> debugTexts = new LinkedHashMap<String, String>();

    static final class BillingOptions {
        String customUrl = "";

        String getCustomUrl() {
            return customUrl;
        }
    }

    /**
     * Asks the billing server for the catalogue (its address is the native side's answer to 172);
     * the response is checked and read by ServerResponseCallback.
     */
    public final void requestItemsInfo(final ResponseCallback callback) {
        // A fresh random nonce is posted as the request body and is also given to the callback,
        // which receives the answer.
        final String nonce = Long.toString(new SecureRandom().nextLong());
        pendingRequest = IABRequestHandler.getInstance().requestAsync(InAppBilling.sendRequest(0, 172), nonce,
                new ServerResponseCallback(this, nonce, callback));
    }

    /**
     * Replaces the catalogue with the document's. A document that cannot be read leaves it empty.
     */
    public final void parseFinalServer(final InputSource source) {
        // Everything is reset before parsing, so a document that fails halfway leaves only the
        // items and orders read before the failure.
        catalog = new BillingCatalog();
        billingMethod = "";
        billingOptions.customUrl = "";
        orderItems.clear();
        orderFields.clear();
        itemData.clear();
        iconData.clear();
        debugTexts.clear();
        try {
            // getAttribute returns "" for a missing attribute, so a store without method or url
            // attributes sets both to the empty string, not null.
            final Element store = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement();
            billingMethod = store.getAttribute("method");
            billingOptions.customUrl = store.getAttribute("url");
            // getElementsByTagName matches all descendants, so item, order and debug elements are
            // found at any depth, not only directly under store.
            final NodeList items = store.getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                final Element item = (Element) items.item(i);
                final Product product = new Product();
                product.setId(item.getAttribute("id"));
                product.setDescription(item.getAttribute("category"));
                final NodeList options = item.getElementsByTagName("option");
                for (int j = 0; j < options.getLength(); j++)
                    product.putOption(((Element) options.item(j)).getAttribute("name"), ((Element) options.item(j)).getAttribute("value"));
                // Items that share an id overwrite each other's data and icon chunks, although
                // both are still added to the catalogue.
                itemData.put(product.getId(), texts(item, "data"));
                iconData.put(product.getId(), texts(item, "icon"));
                catalog.addItem(product);
            }
            final NodeList orders = store.getElementsByTagName("order");
            for (int i = 0; i < orders.getLength(); i++) {
                final Element order = (Element) orders.item(i);
                final HashMap<String, String> fields = new HashMap<String, String>();
                final NodeList list = order.getElementsByTagName("field");
                for (int j = 0; j < list.getLength(); j++)
                    fields.put(((Element) list.item(j)).getAttribute("name"), ((Element) list.item(j)).getAttribute("value"));
                // A repeated order id replaces the earlier item and fields while keeping the
                // earlier position in the iteration order.
                orderItems.put(order.getAttribute("id"), order.getAttribute("item"));
                orderFields.put(order.getAttribute("id"), fields);
            }
            final NodeList debugs = store.getElementsByTagName("debug");
            for (int i = 0; i < debugs.getLength(); i++) {
                final Element debug = (Element) debugs.item(i);
                debugTexts.put(debug.getAttribute("id"), debug.getTextContent());
            }
        } catch (final Exception e) {
        }
    }

    private static ArrayList<String> texts(final Element item, final String tag) {
        final ArrayList<String> result = new ArrayList<String>();
        final NodeList list = item.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++)
            result.add(list.item(i).getTextContent());
        return result;
    }

    private static byte[] bytes(final String text) {
        // Uses the platform default charset; a null chunk or a missing id gives null.
        return text != null ? text.getBytes() : null;
    }

    /**
     * A missing list gives null, whereas an item without chunks gives an empty string and
     * therefore an empty array.
     */
    private static String joined(final ArrayList<String> chunks) {
        if (chunks == null)
            return null;
        final StringBuilder result = new StringBuilder();
        for (final String chunk : chunks)
            result.append(chunk);
        return result.toString();
    }

    private static String chunk(final ArrayList<String> chunks, final int index) {
        // Out-of-range indexes past the end give null, but a negative index throws from get.
        return chunks != null && index < chunks.size() ? chunks.get(index) : null;
    }

    private byte[] debugData(final int index) {
        // A copy of the values is taken on every call, so each lookup costs time in proportion to
        // the number of debug texts.
        final ArrayList<String> texts = new ArrayList<String>(debugTexts.values());
        return index < texts.size() ? texts.get(index).getBytes() : null;
    }

    private Product item(final String category, final int index) {
        final ArrayList items = catalog.getItemsByCategory(category);
        // Returns null for an unknown category or for an index past the end of its items.
        return items != null && index < items.size() ? (Product) items.get(index) : null;
    }

    @Override
    public final String getProductId() {
        // Null until selectItem names an order that exists, because order ids come from attributes
        // and are never null.
        return orderItems.get(selectedOrder);
    }

    public final void selectItem(final String orderId) {
        selectedOrder = orderId;
    }

    public final int getItemCount() {
        return catalog.getItemCount();
    }

    public final int getItemCount(final String category) {
        final ArrayList items = catalog.getItemsByCategory(category);
        return items != null ? items.size() : 0;
    }

    public final Product getProduct(final String id) {
        return catalog.getItem(id);
    }

    /**
     * An item's option; null for no such item or an empty option.
     */
    public final byte[] getItemAttribute(final String category, final String name, final int index) {
        final Product product = item(category, index);
        // A missing item is mapped to "" here so that the length test below returns null for it,
        // just as for an empty option.
        final String value = product != null ? product.getOption(name) : "";
        return value.length() > 0 ? value.getBytes() : null;
    }

    public final void setItemAttribute(final String category, final String name, final String value, final int index) {
        final Product product = item(category, index);
        if (product != null)
            product.putOption(name, value);
    }

    public final byte[] getItemEntry(final String category, final int index) {
        final Product product = item(category, index);
        // The entry is the item's id as bytes in the default charset.
        return product != null ? product.getId().getBytes() : null;
    }

    public final byte[] getItemData(final String category, final int index) {
        final Product product = item(category, index);
        return product != null ? bytes(joined(itemData.get(product.getId()))) : null;
    }

    public final byte[] getIconData(final String category, final int index) {
        final Product product = item(category, index);
        return product != null ? bytes(joined(iconData.get(product.getId()))) : null;
    }

    public final byte[] getItemDataChunk(final String category, final String id, final int index) {
        // The category argument is not used; chunks are found by item id alone.
        return bytes(chunk(itemData.get(id), index));
    }

    public final byte[] getIconDataChunk(final String category, final String id, final int index) {
        return bytes(chunk(iconData.get(id), index));
    }

    public final byte[] getFirstDebugData() {
        return debugData(0);
    }

    public final byte[] getSecondDebugData() {
        return debugData(1);
    }

    public final byte[] getThirdDebugData() {
        return debugData(2);
    }

    public final String getSingleDebugString(final String id) {
        return debugTexts.get(id);
    }

    /**
     * The named option of one item, or null for no such item.
     */
    public final String getSingleDebugString(final String itemId, final String name) {
        final Product product = catalog.getItem(itemId);
        return product != null ? product.getOption(name) : null;
    }

    /**
     * The named option of every item in the category, one a line.
     */
    public final String getAllDebugStrings(final String category, final String name) {
        final ArrayList items = catalog.getItemsByCategory(category);
        if (items == null)
            return null;
        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < items.size(); i++)
            result.append(i > 0 ? "\n" : "").append(((Product) items.get(i)).getOption(name));
        return result.toString();
    }

    public final String getBillingMethod() {
        return billingMethod;
    }

    public final BillingOptions getBillingOptions() {
        return billingOptions;
    }

    /**
     * The id of the first order for the product, or null when there is none.
     */
    public final String getOrderId(final String productId) {
        for (final String orderId : orderItems.keySet())
            if (orderItems.get(orderId).equals(productId))
                return orderId;
        return null;
    }

    public final String getOrderField(final String orderId, final String name) {
        // An unknown order id and an unknown field name both give null.
        final HashMap<String, String> fields = orderFields.get(orderId);
        return fields != null ? fields.get(name) : null;
    }
}
