package unnamed;

/**
 * The filled part of a gauge. The gauge sets its bounds and paints it.
 */
final class GaugeBar extends Component {

    private static final Color DEFAULT_COLOR = new Color("#3399ff");

    GaugeBar(ProgressGauge owner, String type) {
        super(type);
    }

    protected Object createAttribute(String name) {
        if ("background-color".equals(name)) {
            return DEFAULT_COLOR;
        }
        return super.createAttribute(name);
    }
}
