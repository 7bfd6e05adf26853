package unnamed;

final class StyleProvider extends Component {

    StyleProvider(AppScreen appScreen) {
        attributes = appScreen;
    }

    public final LayoutManager getLayout() {
        return (LayoutManager) attributes.findAttribute("layout", false);
    }

    public final Selectable getDefaultStyle() {
        return Align.NONE;
    }

    public final Padding getMargin() {
        return (Padding) attributes.findAttribute("margin", false);
    }

    public final Padding getBorder() {
        return (Padding) attributes.findAttribute("border", false);
    }

    public final Padding getPadding() {
        return (Padding) attributes.findAttribute("padding", false);
    }

    public final Alignment getAlign() {
        return (Alignment) attributes.findAttribute("align", false);
    }

    public final Point2 getGap() {
        return (Point2) attributes.findAttribute("gap", false);
    }

    private final AppScreen attributes;
}
