/*
 * Component whose style getters look up layout, margin, border, padding, align and gap by name in
 * the given AppScreen's attributes, always passing false, and cast the result; its layout
 * parameters are always Align.NONE.
 */
package unnamed;

final class StyleProvider extends Component {

    StyleProvider(AppScreen appScreen) {
        attributes = appScreen;
    }

    public final LayoutManager getLayout() {
        return (LayoutManager) attributes.getAttribute("layout", false);
    }

    public final Selectable getLayoutParams() {
        return Align.NONE;
    }

    public final Padding getMargin() {
        return (Padding) attributes.getAttribute("margin", false);
    }

    public final Padding getBorder() {
        return (Padding) attributes.getAttribute("border", false);
    }

    public final Padding getPadding() {
        return (Padding) attributes.getAttribute("padding", false);
    }

    public final Alignment getAlign() {
        return (Alignment) attributes.getAttribute("align", false);
    }

    public final Gap getGap() {
        return (Gap) attributes.getAttribute("gap", false);
    }

    private final AppScreen attributes;
}
