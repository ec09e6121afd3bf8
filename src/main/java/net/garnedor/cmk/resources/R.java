package net.garnedor.cmk.resources;

public final class R
{
    private R(){}

    public static final class drawable
    {
        private drawable(){}

        public static final int notify_icon_small = 0x7f060096;
    }

    public static final class string
    {
        private string(){}

        public static final int app_name = 0x7f0c001b;
    }
}
