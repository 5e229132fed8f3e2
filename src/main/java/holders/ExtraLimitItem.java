package holders;

/**
 * One extra-days option of a tariff: days added, their cost and the text shown.
 */
public final class ExtraLimitItem {
    public final int days;
    public final double cost;
    public final String label;

    public ExtraLimitItem(int days, double cost, String label) {
        this.days = days;
        this.cost = cost;
        this.label = label;
    }
}
