/*
 * Its nested Log carries the title, position and business type that ModuleUELog.clickText writes
 * into a module item's click text. All three are final once the Log is made.
 */
package com.lantalio.atom.alexhome.view.homeModuleView;

/** Base of the home modules' headers; holds what their click logs name. */
public class BaseHeaderView {

    public static class Log {
        public final String title;
        public final int position;
        public final String businessType;

        public Log(String title, int position, String businessType) {
            this.title = title;
            this.position = position;
            this.businessType = businessType;
        }
    }
}
