-- Sample translation "en KJV": King James Version (public domain).
-- Served as /bible-translations/en_kjv.jpg, a zip holding en_kjv.mp3 (this table).
-- Same verses as pt_alm.sql: Genesis 1:1-5 and 2:1-3, Psalms 23:1-6, John 3:1-3 and 3:16-17,
-- 1 Corinthians 13:1-7 and 13:13.
CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT);
INSERT INTO versiculo VALUES (1, 1, 1, 1, 'In the beginning God created the heaven and the earth.');
INSERT INTO versiculo VALUES (2, 1, 1, 2, 'And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.');
INSERT INTO versiculo VALUES (3, 1, 1, 3, 'And God said, Let there be light: and there was light.');
INSERT INTO versiculo VALUES (4, 1, 1, 4, 'And God saw the light, that it was good: and God divided the light from the darkness.');
INSERT INTO versiculo VALUES (5, 1, 1, 5, 'And God called the light Day, and the darkness he called Night. And the evening and the morning were the first day.');
INSERT INTO versiculo VALUES (6, 1, 2, 1, 'Thus the heavens and the earth were finished, and all the host of them.');
INSERT INTO versiculo VALUES (7, 1, 2, 2, 'And on the seventh day God ended his work which he had made; and he rested on the seventh day from all his work which he had made.');
INSERT INTO versiculo VALUES (8, 1, 2, 3, 'And God blessed the seventh day, and sanctified it: because that in it he had rested from all his work which God created and made.');
INSERT INTO versiculo VALUES (9, 19, 23, 1, 'The LORD is my shepherd; I shall not want.');
INSERT INTO versiculo VALUES (10, 19, 23, 2, 'He maketh me to lie down in green pastures: he leadeth me beside the still waters.');
INSERT INTO versiculo VALUES (11, 19, 23, 3, 'He restoreth my soul: he leadeth me in the paths of righteousness for his name''s sake.');
INSERT INTO versiculo VALUES (12, 19, 23, 4, 'Yea, though I walk through the valley of the shadow of death, I will fear no evil: for thou art with me; thy rod and thy staff they comfort me.');
INSERT INTO versiculo VALUES (13, 19, 23, 5, 'Thou preparest a table before me in the presence of mine enemies: thou anointest my head with oil; my cup runneth over.');
INSERT INTO versiculo VALUES (14, 19, 23, 6, 'Surely goodness and mercy shall follow me all the days of my life: and I will dwell in the house of the LORD for ever.');
INSERT INTO versiculo VALUES (15, 43, 3, 1, 'There was a man of the Pharisees, named Nicodemus, a ruler of the Jews:');
INSERT INTO versiculo VALUES (16, 43, 3, 2, 'The same came to Jesus by night, and said unto him, Rabbi, we know that thou art a teacher come from God: for no man can do these miracles that thou doest, except God be with him.');
INSERT INTO versiculo VALUES (17, 43, 3, 3, 'Jesus answered and said unto him, Verily, verily, I say unto thee, Except a man be born again, he cannot see the kingdom of God.');
INSERT INTO versiculo VALUES (18, 43, 3, 16, 'For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.');
INSERT INTO versiculo VALUES (19, 43, 3, 17, 'For God sent not his Son into the world to condemn the world; but that the world through him might be saved.');
INSERT INTO versiculo VALUES (20, 46, 13, 1, 'Though I speak with the tongues of men and of angels, and have not charity, I am become as sounding brass, or a tinkling cymbal.');
INSERT INTO versiculo VALUES (21, 46, 13, 2, 'And though I have the gift of prophecy, and understand all mysteries, and all knowledge; and though I have all faith, so that I could remove mountains, and have not charity, I am nothing.');
INSERT INTO versiculo VALUES (22, 46, 13, 3, 'And though I bestow all my goods to feed the poor, and though I give my body to be burned, and have not charity, it profiteth me nothing.');
INSERT INTO versiculo VALUES (23, 46, 13, 4, 'Charity suffereth long, and is kind; charity envieth not; charity vaunteth not itself, is not puffed up,');
INSERT INTO versiculo VALUES (24, 46, 13, 5, 'Doth not behave itself unseemly, seeketh not her own, is not easily provoked, thinketh no evil;');
INSERT INTO versiculo VALUES (25, 46, 13, 6, 'Rejoiceth not in iniquity, but rejoiceth in the truth;');
INSERT INTO versiculo VALUES (26, 46, 13, 7, 'Beareth all things, believeth all things, hopeth all things, endureth all things.');
INSERT INTO versiculo VALUES (27, 46, 13, 13, 'And now abideth faith, hope, charity, these three; but the greatest of these is charity.');
