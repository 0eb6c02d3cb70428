package us.zoom.proguard;

import androidx.lifecycle.ViewModel;

/**
 * The remind-me sheet's state that outlives its views: the reminders it reads and sets.
 */
public class RemindMeViewModel extends ViewModel {
    private final ReminderRepository repository;

    public RemindMeViewModel(ReminderRepository repository) {
        this.repository = repository;
    }

    public ReminderRepository getRepository() {
        return repository;
    }
}
