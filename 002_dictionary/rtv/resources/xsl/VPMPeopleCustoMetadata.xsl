<?xml version="1.0" encoding="UTF-8"?>
<!-- Custom dictionary: the default dictionary, each entity followed by the attributes that the
     custom meta-data (the source) adds to the class of that name in the default meta-data. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:xalan="http://xml.apache.org/xalan" exclude-result-prefixes="xalan">
  <xsl:output method="xml" indent="yes" xalan:indent-amount="4"/>
  <xsl:strip-space elements="*"/>

  <!-- The default documents, parsed and set by the generator. -->
  <xsl:param name="default_metadata"/>
  <xsl:param name="default_dictionary"/>

  <xsl:variable name="metadata" select="$default_metadata/metadata"/>
  <xsl:variable name="dictionary" select="$default_dictionary/dictionary"/>

  <xsl:variable name="custom" select="/metadata"/>

  <xsl:template match="/">
    <xsl:apply-templates select="$dictionary"/>
  </xsl:template>

  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>

  <!-- strip-space does not reach the parsed defaults passed in as parameters. -->
  <xsl:template match="text()[not(normalize-space())]"/>

  <xsl:template match="entity">
    <xsl:variable name="class" select="@name"/>
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
      <xsl:for-each select="$custom/class[@name = $class and @name = $metadata/class/@name]/attribute[not(@name = $metadata/class[@name = $class]/attribute/@name)]">
        <attribute>
          <xsl:attribute name="name"><xsl:value-of select="@name"/></xsl:attribute>
          <xsl:attribute name="type"><xsl:value-of select="@type"/></xsl:attribute>
        </attribute>
      </xsl:for-each>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
