<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="data" select="/.."/>
  <xsl:param name="source" select="/.."/>
  <xsl:param name="title"/>
  <xsl:template match="/">
    <report title="{$title}" items-in-data="{count($data/order/item)}" items-in-source="{count($source/order/item)}">
      <xsl:for-each select="order/item">
        <line sku="{@sku}" amount="{@price * @qty}"/>
      </xsl:for-each>
    </report>
  </xsl:template>
</xsl:stylesheet>
