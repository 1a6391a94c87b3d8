/*
 * Holds one home-screen item as an immutable Models.HomeItem made of eleven nullable fields fixed
 * at construction. Several getters expose fields under other names: getPromoId returns id,
 * getBanner returns fullScreenDetail and getProductCode returns productId. equals and hashCode
 * both go field by field in the same order and treat a null field as equal only to a null field.
 */
package com.dorvetec.send.movistar.model;

final class Banner extends Models.HomeItem {

    /**
     * No argument is checked, so every field may be null.
     */
    Banner(String id, String type, String imageUrl, String destinationUrl,
           String title, String text, String action, String detailLinkText,
           String layoutId, Models.Banner fullScreenBanner, String productId) {
        this.id = id;
        this.type = type;
        this.imageUrl = imageUrl;
        this.destinationUrl = destinationUrl;
        this.title = title;
        this.text = text;
        this.action = action;
        this.detailLinkText = detailLinkText;
        this.layoutId = layoutId;
        // The fullScreenBanner parameter is stored as fullScreenDetail and returned by getBanner.
        this.fullScreenDetail = fullScreenBanner;
        this.productId = productId;
    }

    private final String id;
    private final String type;
    private final String imageUrl;
    private final String destinationUrl;
    private final String title;
    private final String text;
    private final String action;
    private final String detailLinkText;
    private final String layoutId;
    private final Models.Banner fullScreenDetail;
    private final String productId;

    @Override
    public String getPromoId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getDestinationUrl() {
        return destinationUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getAction() {
        return action;
    }

    /**
     * Only the last four getters carry a SerializedName. Renaming a field or its annotation value
     * changes the key it is bound to.
     */
    @com.google.gson.annotations.SerializedName("detail_link_text")
    @Override
    public String getDetailLinkText() {
        return detailLinkText;
    }

    @com.google.gson.annotations.SerializedName("layout_id")
    @Override
    public String getLayoutId() {
        return layoutId;
    }

    @com.google.gson.annotations.SerializedName("full_screen")
    @Override
    public Models.Banner getBanner() {
        return fullScreenDetail;
    }

    @com.google.gson.annotations.SerializedName("product_id")
    @Override
    public String getProductCode() {
        return productId;
    }

    @Override
    public String toString() {
        // Nested values such as fullScreenDetail are rendered through their own toString.
        return "Banner{"
                + "id=" + id + ", "
                + "type=" + type + ", "
                + "image_url=" + imageUrl + ", "
                + "destination_url=" + destinationUrl + ", "
                + "title=" + title + ", "
                + "text=" + text + ", "
                + "action=" + action + ", "
                + "detailLinkText=" + detailLinkText + ", "
                + "layoutId=" + layoutId + ", "
                + "fullScreenDetail=" + fullScreenDetail + ", "
                + "productId=" + productId
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Models.HomeItem counts, not only Banner, and its values are read through the
        // getters. An object of another HomeItem class with the same getter values is therefore
        // equal to this one.
        if (o instanceof Models.HomeItem) {
            Models.HomeItem that = (Models.HomeItem) o;
            // Each term is null-safe: two nulls match, and a null on only one side makes the whole
            // result false.
            return ((this.id == null) ? (that.getPromoId() == null) : this.id.equals(that.getPromoId()))
                    && ((this.type == null) ? (that.getType() == null) : this.type.equals(that.getType()))
                    && ((this.imageUrl == null) ? (that.getImageUrl() == null) : this.imageUrl.equals(that.getImageUrl()))
                    && ((this.destinationUrl == null) ? (that.getDestinationUrl() == null) : this.destinationUrl.equals(that.getDestinationUrl()))
                    && ((this.title == null) ? (that.getTitle() == null) : this.title.equals(that.getTitle()))
                    && ((this.text == null) ? (that.getText() == null) : this.text.equals(that.getText()))
                    && ((this.action == null) ? (that.getAction() == null) : this.action.equals(that.getAction()))
                    && ((this.detailLinkText == null) ? (that.getDetailLinkText() == null) : this.detailLinkText.equals(that.getDetailLinkText()))
                    && ((this.layoutId == null) ? (that.getLayoutId() == null) : this.layoutId.equals(that.getLayoutId()))
                    && ((this.fullScreenDetail == null) ? (that.getBanner() == null) : this.fullScreenDetail.equals(that.getBanner()))
                    && ((this.productId == null) ? (that.getProductCode() == null) : this.productId.equals(that.getProductCode()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in
        // the field's hash, using 0 for null. Int overflow wraps. Reordering the steps changes the
        // result, so this order must stay in step with equals.
        int h = 1;
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (imageUrl == null) ? 0 : imageUrl.hashCode();
        h *= 1000003;
        h ^= (destinationUrl == null) ? 0 : destinationUrl.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (text == null) ? 0 : text.hashCode();
        h *= 1000003;
        h ^= (action == null) ? 0 : action.hashCode();
        h *= 1000003;
        h ^= (detailLinkText == null) ? 0 : detailLinkText.hashCode();
        h *= 1000003;
        h ^= (layoutId == null) ? 0 : layoutId.hashCode();
        h *= 1000003;
        h ^= (fullScreenDetail == null) ? 0 : fullScreenDetail.hashCode();
        h *= 1000003;
        h ^= (productId == null) ? 0 : productId.hashCode();
        return h;
    }
}
