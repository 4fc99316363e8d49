<?xml version="1.0" encoding="UTF-8"?>
<!-- Custom resources: one line Class.Attribute = "Label"; per attribute that the custom meta-data
     (the source) adds to a class of the default meta-data. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>

  <!-- The default document, parsed and set by the generator. -->
  <xsl:param name="default_metadata"/>

  <xsl:variable name="metadata" select="$default_metadata/metadata"/>

  <xsl:template match="/">
    <xsl:for-each select="metadata/class[@name = $metadata/class/@name]/attribute">
      <xsl:variable name="class" select="../@name"/>
      <xsl:if test="not(@name = $metadata/class[@name = $class]/attribute/@name)">
        <xsl:value-of select="concat($class, '.', @name, ' = &quot;')"/>
        <xsl:choose>
          <xsl:when test="@label">
            <xsl:value-of select="@label"/>
          </xsl:when>
          <xsl:otherwise>
            <xsl:value-of select="@name"/>
          </xsl:otherwise>
        </xsl:choose>
        <xsl:text>";&#10;</xsl:text>
      </xsl:if>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
