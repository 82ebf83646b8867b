/*
 * Registers corrections to the declared types of the RUNTIME_COMMERCE_OMS system namespace, so
 * that classes such as AddItem, ChangeItem, ExchangeItem and FulfillItem carry typed properties.
 * The single instance passes the namespace to the base contributor. Its addAdjustments feeds each
 * property through the static SystemDeclarationAdjustment.addPropertyAdjustment, keyed by the
 * owning type's key from createFullNameKey. Property types come in three forms: ApexDataType
 * constants for scalars, bare names for types outside this namespace, and names built with
 * createFullName for types inside it. createListName wraps any of these when the property holds a
 * list.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;

class RuntimeCommerceOmsAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    /**
     * Shared singleton, and the private constructor keeps it the only instance, so callers reach
     * this contributor through this field.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new RuntimeCommerceOmsAdjustmentContributor();

    private RuntimeCommerceOmsAdjustmentContributor() {
        super(ApexSystemNamespace.RUNTIME_COMMERCE_OMS);
    }

    /**
     * Each call records one property name and its type against one type key, and the calls are
     * grouped by owning type.
     */
    @Override
    public void addAdjustments() {
        // The adjustment summaries are a list of this namespace's AddItemAdjustment type, so that
        // name goes through createFullName before createListName, while OrderItemSummary on the
        // next line is left bare.
        addPropertyAdjustment(createFullNameKey("AddItem"), "orderItemAdjustmentLineSummaries", createListName(createFullName("AddItemAdjustment")));
        addPropertyAdjustment(createFullNameKey("AddItem"), "orderItemSummary", "OrderItemSummary");
        addPropertyAdjustment(createFullNameKey("AddItem"), "orderItemTaxLineItemSummaries", createListName("OrderItemTaxLineItemSummary"));
        addPropertyAdjustment(createFullNameKey("AddItem"), "reasonCode", ApexDataType.STRING);

        // AddItemAdjustment holds one summary object plus the same list of tax line summaries that
        // AddItem uses.
        addPropertyAdjustment(createFullNameKey("AddItemAdjustment"), "orderItemAdjustmentLineSummary", "OrderItemAdjustmentLineSummary");
        addPropertyAdjustment(createFullNameKey("AddItemAdjustment"), "orderItemTaxLineItemSummaries", createListName("OrderItemTaxLineItemSummary"));

        // AddOrderItemSummaries.newItems is a list of this namespace's AddItem, tying it to the
        // type registered at the top of the method.
        addPropertyAdjustment(createFullNameKey("AddOrderItemSummaries"), "newItems", createListName(createFullName("AddItem")));

        // Identifiers such as orderItemSummaryId are registered as STRING rather than ID, and
        // quantities as DOUBLE, and the groups below follow the same convention.
        addPropertyAdjustment(createFullNameKey("ChangeItem"), "orderItemSummaryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItem"), "quantity", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ChangeItem"), "reason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItem"), "shippingReductionFlag", ApexDataType.BOOLEAN);
        // The list element is written as a literal name that already carries the
        // runtime_commerce_oms prefix instead of going through createFullName, and it names the
        // ChangeItemFee type whose properties follow.
        addPropertyAdjustment(createFullNameKey("ChangeItem"), "changeItemFees", createListName("runtime_commerce_oms.ChangeItemFee"));

        addPropertyAdjustment(createFullNameKey("ChangeItemFee"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ChangeItemFee"), "amountType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemFee"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemFee"), "priceBookEntryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemFee"), "product2Id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemFee"), "reason", ApexDataType.STRING);

        // ChangeItemWithFee repeats every ChangeItemFee property and adds quantity, totals,
        // status, row and name fields, for fifteen properties in all.
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "amountType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "calcPercent", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "maxAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "priceBookEntryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "product2Id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "quantity", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "reason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "rowId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "totalAmtWithTax", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "totalPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ChangeItemWithFee"), "totalQuantity", ApexDataType.DOUBLE);

        // DiscountItem carries its discount as a type string plus a DOUBLE value.
        addPropertyAdjustment(createFullNameKey("DiscountItem"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DiscountItem"), "discountType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DiscountItem"), "discountValue", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("DiscountItem"), "orderItemSummaryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DiscountItem"), "reason", ApexDataType.STRING);

        // ExchangeItem mixes identifiers, product details and prices, and isExchangeable and
        // shippingReductionFlag are the only BOOLEAN properties in this group.
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "actualGrossUnitPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "exchangeGrossUnitPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "isExchangeable", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "orderItemSummaryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "originalOrderItemId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "productCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "productDescription", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "productListPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "productName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "productSku", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "quantity", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "reason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "replacementProductDisplayDetails", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExchangeItem"), "shippingReductionFlag", ApexDataType.BOOLEAN);

        // FulfillItem names a location and a quantity for one order item summary.
        addPropertyAdjustment(createFullNameKey("FulfillItem"), "locationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("FulfillItem"), "locationType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("FulfillItem"), "orderItemSummaryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("FulfillItem"), "quantity", ApexDataType.DOUBLE);

        // This is registered apart from the ChangeItem group above and adds reasonText as that
        // type's sixth property, so ChangeItem has both reason and reasonText.
        addPropertyAdjustment(createFullNameKey("ChangeItem"), "reasonText", ApexDataType.STRING);
    }

}
