// Stand-in for Google Play Billing (not served here): a product of the store, and the parameters
// that ask for products and start a purchase.
package com.android.billingclient.api

class ProductDetails(
    val productId: String,
    val productType: String,
    val name: String,
    val description: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id = ""
            private var type = BillingClient.ProductType.INAPP
            fun setProductId(id: String) = apply { this.id = id }
            fun setProductType(type: String) = apply { this.type = type }
            /**
             * Building a product also records its type for later purchase queries, which the real
             * builder does not do; an unset id stays empty and an unset type is in-app, where the
             * real builder requires both.
             */
            fun build() = Product(id, type).also { BillingClient.rememberType(id, type) }
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list = emptyList<Product>()
        fun setProductList(list: List<Product>) = apply { this.list = list }
        fun build() = QueryProductDetailsParams(list)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            fun setProductDetails(details: ProductDetails) = apply { this.details = details }
            fun build() = ProductDetailsParams(details!!)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list = emptyList<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
