package workshop.process.document.dtf;

/**
 * Stand-in for the IDE's keys of the transformation dialog's preferences.
 */
public class DtfPreferences
{
    public static final String XQUERY_CONFIG_DIALOG_WIDTH = "xqueryConfigDialogWidth";
    public static final String XQUERY_CONFIG_DIALOG_HEIGHT = "xqueryConfigDialogHeight";
}
