declare variable $order external;
<items count="{count($order/item)}">{$order/item}</items>
