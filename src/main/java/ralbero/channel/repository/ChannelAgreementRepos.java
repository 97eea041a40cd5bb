/*
 * Spring Data derives each query from its method name. Like parameters are used as given, so
 * callers supply their own wildcards, for example "%A01%". Every paged finder sorts newest first
 * by creation time.
 */
package ralbero.channel.repository;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

import ralbero.channel.model.ChannelAgreement;

public interface ChannelAgreementRepos extends JpaRepository<ChannelAgreement, String> {

    Page<ChannelAgreement> findByValidStatusAndIsDeleteOrderByDateCreatedDesc(String validStatus, Boolean isDelete, Pageable pageable);

    /**
     * Three date finders split agreements against a date d: start after d; start on or before d
     * and end on or after d; end before d. With d at day 10, a day 5 to day 20 window matches only
     * the middle one.
     */
    Page<ChannelAgreement> findByAgreementNoLikeAndAgreementNameLikeAndValidStatusLikeAndValidStartDateGreaterThanAndIsDeleteOrderByDateCreatedDesc(String agreementNo, String agreementName, String validStatus, Date validStartDate, Boolean isDelete, Pageable pageable);

    Page<ChannelAgreement> findByAgreementNoLikeAndAgreementNameLikeAndValidStatusLikeAndValidStartDateLessThanEqualAndValidEndDateGreaterThanEqualAndIsDeleteOrderByDateCreatedDesc(String agreementNo, String agreementName, String validStatus, Date validStartDate, Date validEndDate, Boolean isDelete, Pageable pageable);

    Page<ChannelAgreement> findByAgreementNoLikeAndAgreementNameLikeAndValidStatusLikeAndValidEndDateLessThanAndIsDeleteOrderByDateCreatedDesc(String agreementNo, String agreementName, String validStatus, Date validEndDate, Boolean isDelete, Pageable pageable);

    /**
     * Parameters follow the order in the name, so the end date comes before the exact validStatus.
     */
    Page<ChannelAgreement> findByAgreementNoLikeAndAgreementNameLikeAndValidEndDateGreaterThanAndValidStatusAndIsDeleteOrderByDateCreatedDesc(String agreementNo, String agreementName, Date validEndDate, String validStatus, Boolean isDelete, Pageable pageable);

    Page<ChannelAgreement> findByAgreementNoLikeAndAgreementNameLikeAndValidStatusLikeAndIsDeleteOrderByDateCreatedDesc(String agreementNo, String agreementName, String validStatus, Boolean isDelete, Pageable pageable);

    /**
     * Returns null when nothing matches and throws when several rows do; the list finder below
     * accepts duplicates.
     */
    ChannelAgreement findByAgreementNoAndValidStatusAndIsDelete(String agreementNo, String validStatus, Boolean isDelete);

    List<ChannelAgreement> findByAgreementNoAndIsDelete(String agreementNo, Boolean isDelete);
}
