<?xml version="1.0" encoding="UTF-8"?>
<!-- Custom import: one people-file line *ATTR Class,Attribute,Type per attribute that the custom
     meta-data (the source) adds to a class of the default meta-data. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>

  <!-- The default document, parsed and set by the generator. -->
  <xsl:param name="default_metadata"/>

  <xsl:variable name="metadata" select="$default_metadata/metadata"/>

  <xsl:template match="/">
    <xsl:for-each select="metadata/class[@name = $metadata/class/@name]/attribute">
      <xsl:variable name="class" select="../@name"/>
      <xsl:if test="not(@name = $metadata/class[@name = $class]/attribute/@name)">
        <xsl:value-of select="concat('*ATTR ', $class, ',', @name, ',', @type, '&#10;')"/>
      </xsl:if>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
