package us.zoom.proguard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the remind-me sheet's view model over the repository.
 */
public class RemindMeViewModelFactory implements ViewModelProvider.Factory {
    private final ReminderRepository repository;

    public RemindMeViewModelFactory(ReminderRepository repository) {
        this.repository = repository;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new RemindMeViewModel(repository);
    }
}
