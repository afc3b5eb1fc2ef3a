package support.text.builder.outline;

/**
 * String building shared by the navigation argument classes.
 */
public class StringHelper {

    public static String withClassName(Class<?> cls, StringBuilder sb, String suffix) {
        return sb.append(cls.getName()).append(suffix).toString();
    }

    public static StringBuilder startWithNumber(String start, int number, String end) {
        return new StringBuilder().append(start).append(number).append(end);
    }

    public static StringBuilder startWith(String start) {
        return new StringBuilder(start);
    }
}
