declare variable $order external;
declare variable $discount external;
<total order="{$order/@id}">{sum($order/item/(@price * @qty)) - $discount}</total>
