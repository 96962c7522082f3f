package expo.modules.ui.colors

/** The options JS passes for Material colours; an argument type the module exposes. */
class MaterialColorsOptions
