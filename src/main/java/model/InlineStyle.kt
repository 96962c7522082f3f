/*
 * Names the six inline styles text can carry, BOLD to LINK.
 */
package model

enum class InlineStyle { BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, SPOILER, LINK }
